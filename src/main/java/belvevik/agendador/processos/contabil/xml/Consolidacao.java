/*
 * Holds the settings for a consolidation: optional authentication credentials and a list of
 * strings named arquivos, each exposed through plain getters and setters.
 */
package belvevik.agendador.processos.contabil.xml;

import java.util.ArrayList;
import java.util.List;

public class Consolidacao {

	private boolean autenticar;
	private String usuario;
	private String senha;
	private String dominio;

	/**
	 * The list is created empty and has no setter. getArquivos returns this same list, so callers
	 * add their entries to it directly.
	 */
	private List<String> arquivos = new ArrayList<>();

	public Consolidacao() {

	}

	public boolean isAutenticar() {
		return autenticar;
	}

	public void setAutenticar(boolean autenticar) {
		this.autenticar = autenticar;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getDominio() {
		return dominio;
	}

	public void setDominio(String dominio) {
		this.dominio = dominio;
	}

	public List<String> getArquivos() {
		return arquivos;
	}
}
