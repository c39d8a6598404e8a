/*
 * Describes a schedulable ALMOXARIFADO process that is started through the named main class with a
 * fixed argument list carrying its process id. It offers no settings of its own.
 */
package belvevik.agendador.processos.contabil.almoxarifado;

import componente.Acesso;

import belvevik.agendador.ProcessoAgendavelInterf;

import java.awt.Window;

public class AtualizarEstoqueConferenciaProcess implements ProcessoAgendavelInterf {

	private Acesso acesso;

	@Override
	public void setAcesso(Acesso acesso) {
		this.acesso = acesso;
	}

	@Override
	public String getId() {
		return "ATUALIZAR_ESTOQUE_CONFERENCIA";
	}

	@Override
	public String[] getParametros(int id_processo) {
		// The id is turned to text by concatenation, so for id 7 the arguments are --processo,
		// --atualizar-estoque-conferencia, 7.
		return new String[] { "--processo", "--atualizar-estoque-conferencia", id_processo + "" };
	}

	@Override
	public boolean isConfiguravel() {
		return false;
	}

	/**
	 * Does nothing, consistent with isConfiguravel returning false.
	 */
	@Override
	public void configurar(Window parent, int id_processo) {
		
	}

	@Override
	public String toString() {
		return "Atualizar Conferência de Estoque";
	}

	@Override
	public String getIdSistema() {
		return "ALMOXARIFADO";
	}

	@Override
	public String getMainClass() {
		return "almoxarifado.AgendadorProcesso";
	}
}
